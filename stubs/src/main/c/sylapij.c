/*
 * Stand-in for the native licence library "sylapij" that
 * com.sybase.sylapi.SyLAPINative loads with System.loadLibrary.
 *
 * It keeps the property file and listener given to nInit, stores and reads
 * properties as key=value lines in that file, keeps the install date, counts
 * the CPUs and reports a heartbeat interval. It holds no licences: checkout
 * and borrow always refuse (the listener's displayMsg, then SyLAPIException),
 * and nothing here can make them succeed.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>
#include <unistd.h>

#define STUB_VERSION "sylapij stand-in 1.0 (refuses every checkout)"
#define EXC_CLASS "com/sybase/sylapi/SyLAPIException"
#define HEARTBEAT_SECONDS 300
#define SEVERITY_ERROR 100

typedef struct {
    char *propFile;      /* may be NULL */
    jobject listener;    /* global ref, may be NULL */
    jlong installDate;   /* seconds, 0 = not set */
} sylapi_ctx;

static void throw_sylapi(JNIEnv *env, const char *msg)
{
    jclass cls = (*env)->FindClass(env, EXC_CLASS);
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, msg);
}

static jfieldID ctx_field(JNIEnv *env, jobject self)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, cls, "ctx", "J");
}

static sylapi_ctx *get_ctx(JNIEnv *env, jobject self)
{
    return (sylapi_ctx *) (intptr_t) (*env)->GetLongField(env, self, ctx_field(env, self));
}

/* the context, or NULL with SyLAPIException thrown when nInit was not called */
static sylapi_ctx *need_ctx(JNIEnv *env, jobject self)
{
    sylapi_ctx *c = get_ctx(env, self);
    if (c == NULL)
        throw_sylapi(env, "licence library not initialized");
    return c;
}

static char *dup_jstring(JNIEnv *env, jstring s)
{
    const char *utf;
    char *copy;
    if (s == NULL)
        return NULL;
    utf = (*env)->GetStringUTFChars(env, s, NULL);
    if (utf == NULL)
        return NULL;
    copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

static void free_ctx(JNIEnv *env, sylapi_ctx *c)
{
    if (c->listener != NULL)
        (*env)->DeleteGlobalRef(env, c->listener);
    free(c->propFile);
    free(c);
}

/* value of key in the property file (malloc'd, caller frees), or NULL */
static char *read_prop(const char *file, const char *key)
{
    char line[4096];
    size_t klen = strlen(key);
    char *value = NULL;
    FILE *f = fopen(file, "r");
    if (f == NULL)
        return NULL;
    while (value == NULL && fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, key, klen) == 0 && line[klen] == '=') {
            line[strcspn(line, "\r\n")] = '\0';
            value = strdup(line + klen + 1);
        }
    }
    fclose(f);
    return value;
}

/* rewrites the property file with key=value replacing or following the other lines; 0 on success */
static int write_prop(const char *file, const char *key, const char *value)
{
    char line[4096];
    size_t klen = strlen(key);
    size_t size = 0, cap = 4096;
    char *rest = malloc(cap);
    FILE *f;
    int rc;
    if (rest == NULL)
        return -1;
    f = fopen(file, "r");
    if (f != NULL) {
        while (fgets(line, sizeof line, f) != NULL) {
            size_t n = strlen(line);
            if (strncmp(line, key, klen) == 0 && line[klen] == '=')
                continue;
            if (size + n + 2 > cap) {
                char *grown = realloc(rest, cap = 2 * (size + n + 2));
                if (grown == NULL) {
                    fclose(f);
                    free(rest);
                    return -1;
                }
                rest = grown;
            }
            memcpy(rest + size, line, n);
            size += n;
            if (line[n - 1] != '\n')
                rest[size++] = '\n';
        }
        fclose(f);
    }
    f = fopen(file, "w");
    if (f == NULL) {
        free(rest);
        return -1;
    }
    fwrite(rest, 1, size, f);
    fprintf(f, "%s=%s\n", key, value);
    rc = fclose(f);
    free(rest);
    return rc == 0 ? 0 : -1;
}

/* tells the listener, then throws: no licence is ever granted */
static jobject refuse(JNIEnv *env, jobject self, const char *what, jstring feature, jstring version)
{
    char msg[512];
    char *feat, *ver;
    jclass lcls;
    jmethodID display;
    sylapi_ctx *c = need_ctx(env, self);
    if (c == NULL)
        return NULL;
    feat = dup_jstring(env, feature);
    ver = dup_jstring(env, version);
    snprintf(msg, sizeof msg, "%s of feature %s version %s refused: no licence is available.",
             what, feat != NULL ? feat : "(null)", ver != NULL ? ver : "(null)");
    free(feat);
    free(ver);
    if (c->listener != NULL) {
        lcls = (*env)->GetObjectClass(env, c->listener);
        display = (*env)->GetMethodID(env, lcls, "displayMsg", "(IILjava/lang/String;)V");
        if (display == NULL)
            return NULL;
        (*env)->CallVoidMethod(env, c->listener, display, (jint) SEVERITY_ERROR, (jint) 0,
                               (*env)->NewStringUTF(env, msg));
        if ((*env)->ExceptionCheck(env))
            return NULL;
    }
    throw_sylapi(env, msg);
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_sybase_sylapi_SyLAPINative_nVersion(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, STUB_VERSION);
}

JNIEXPORT jstring JNICALL Java_com_sybase_sylapi_SyLAPINative_nHostID(JNIEnv *env, jobject self)
{
    char host[256];
    if (gethostname(host, sizeof host) != 0)
        strcpy(host, "localhost");
    host[sizeof host - 1] = '\0';
    return (*env)->NewStringUTF(env, host);
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nInit(JNIEnv *env, jobject self,
        jint policyID, jstring productName, jstring instance, jstring licenseSrc,
        jobject listener, jstring templatePropFile, jstring propFile, jstring unilibLang,
        jstring localizedMessageDirectory)
{
    sylapi_ctx *old = get_ctx(env, self);
    sylapi_ctx *c = calloc(1, sizeof *c);
    if (c == NULL) {
        throw_sylapi(env, "out of memory");
        return;
    }
    c->propFile = dup_jstring(env, propFile);
    if (listener != NULL)
        c->listener = (*env)->NewGlobalRef(env, listener);
    if (old != NULL)
        free_ctx(env, old);
    (*env)->SetLongField(env, self, ctx_field(env, self), (jlong) (intptr_t) c);
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nSetTracings(JNIEnv *env, jobject self,
        jint tracing)
{
    /* no trace is written here, so the switch is not kept */
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nStoreProp(JNIEnv *env, jobject self,
        jstring key, jstring value, jboolean bEncrypt)
{
    char *k, *v;
    int rc;
    sylapi_ctx *c = need_ctx(env, self);
    if (c == NULL)
        return;
    if (c->propFile == NULL || key == NULL) {
        throw_sylapi(env, "no property file or key");
        return;
    }
    k = dup_jstring(env, key);
    v = dup_jstring(env, value);
    rc = write_prop(c->propFile, k, v != NULL ? v : "");
    free(k);
    free(v);
    if (rc != 0)
        throw_sylapi(env, "cannot write the property file");
}

JNIEXPORT jstring JNICALL Java_com_sybase_sylapi_SyLAPINative_nRetrieveProp(JNIEnv *env,
        jobject self, jstring key, jboolean bDecrypt)
{
    char *k, *v;
    jstring result = NULL;
    sylapi_ctx *c = need_ctx(env, self);
    if (c == NULL || c->propFile == NULL || key == NULL)
        return NULL;
    k = dup_jstring(env, key);
    v = read_prop(c->propFile, k);
    if (v != NULL)
        result = (*env)->NewStringUTF(env, v);
    free(k);
    free(v);
    return result;
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nSetInstallDate(JNIEnv *env,
        jobject self, jlong date)
{
    char buf[32];
    sylapi_ctx *c = need_ctx(env, self);
    if (c == NULL)
        return;
    c->installDate = date;
    snprintf(buf, sizeof buf, "%lld", (long long) date);
    if (c->propFile != NULL && write_prop(c->propFile, "install.date", buf) != 0)
        throw_sylapi(env, "cannot write the property file");
}

JNIEXPORT jlong JNICALL Java_com_sybase_sylapi_SyLAPINative_nGetInstallDate(JNIEnv *env,
        jobject self)
{
    char *v;
    sylapi_ctx *c = need_ctx(env, self);
    if (c == NULL)
        return 0;
    if (c->propFile != NULL && (v = read_prop(c->propFile, "install.date")) != NULL) {
        c->installDate = atoll(v);
        free(v);
    }
    if (c->installDate == 0)
        throw_sylapi(env, "no install date is set");
    return c->installDate;
}

JNIEXPORT jobject JNICALL Java_com_sybase_sylapi_SyLAPINative_nCheckout(JNIEnv *env, jobject self,
        jstring feature, jstring version, jstring filter, jstring dupGroup, jint qty, jint flags)
{
    return refuse(env, self, "Checkout", feature, version);
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nCheckin(JNIEnv *env, jobject self,
        jobject license)
{
    if (need_ctx(env, self) != NULL && license == NULL)
        throw_sylapi(env, "no licence to check in");
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nFree(JNIEnv *env, jobject self)
{
    sylapi_ctx *c = need_ctx(env, self);
    if (c == NULL)
        return;
    free_ctx(env, c);
    (*env)->SetLongField(env, self, ctx_field(env, self), (jlong) 0);
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nEnableEmailNotif(JNIEnv *env,
        jobject self, jboolean enable)
{
    need_ctx(env, self);
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nHeartbeat(JNIEnv *env, jobject self)
{
    if (need_ctx(env, self) != NULL)
        throw_sylapi(env, "heartbeat refused: no licence is checked out");
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nEnableAutoHeartbeats(JNIEnv *env,
        jobject self, jboolean enable)
{
    need_ctx(env, self);
}

JNIEXPORT jint JNICALL Java_com_sybase_sylapi_SyLAPINative_nGetHeartbeatInterval(JNIEnv *env,
        jobject self)
{
    return need_ctx(env, self) != NULL ? HEARTBEAT_SECONDS : 0;
}

JNIEXPORT jint JNICALL Java_com_sybase_sylapi_SyLAPINative_nGetLogicalCPUs(JNIEnv *env,
        jobject self)
{
    long n = sysconf(_SC_NPROCESSORS_ONLN);
    if (need_ctx(env, self) == NULL)
        return 0;
    return n > 0 ? (jint) n : 1;
}

/* distinct (physical id, core id) pairs of /proc/cpuinfo; the logical count where it has none */
JNIEXPORT jint JNICALL Java_com_sybase_sylapi_SyLAPINative_nGetPhysicalCPUs(JNIEnv *env,
        jobject self)
{
    char line[512];
    long seen[1024];
    int count = 0, i, known;
    long phys = 0, core;
    FILE *f;
    jint logical = Java_com_sybase_sylapi_SyLAPINative_nGetLogicalCPUs(env, self);
    if ((*env)->ExceptionCheck(env))
        return 0;
    f = fopen("/proc/cpuinfo", "r");
    if (f == NULL)
        return logical;
    while (fgets(line, sizeof line, f) != NULL) {
        if (sscanf(line, "physical id : %ld", &phys) == 1)
            continue;
        if (sscanf(line, "core id : %ld", &core) == 1) {
            long id = phys * 4096 + core;
            for (known = 0, i = 0; i < count; i++)
                known |= seen[i] == id;
            if (!known && count < 1024)
                seen[count++] = id;
        }
    }
    fclose(f);
    return count > 0 ? count : logical;
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nSetLinger(JNIEnv *env, jobject self,
        jint seconds)
{
    need_ctx(env, self);
}

JNIEXPORT jobject JNICALL Java_com_sybase_sylapi_SyLAPINative_nBorrow(JNIEnv *env, jobject self,
        jint seconds, jstring feature, jstring version, jstring filter, jstring dupGroup,
        jint qty, jint flags)
{
    return refuse(env, self, "Borrow", feature, version);
}

JNIEXPORT void JNICALL Java_com_sybase_sylapi_SyLAPINative_nBorrowReturn(JNIEnv *env,
        jobject self, jstring feature)
{
    need_ctx(env, self);
}

JNIEXPORT jobject JNICALL Java_com_sybase_sylapi_SyLAPINative_nGetReport(JNIEnv *env,
        jobject self, jint type)
{
    jclass cls;
    jmethodID ctor;
    if (need_ctx(env, self) == NULL)
        return NULL;
    cls = (*env)->FindClass(env, "java/util/ArrayList");
    if (cls == NULL)
        return NULL;
    ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
    return ctor != NULL ? (*env)->NewObject(env, cls, ctor) : NULL;
}
