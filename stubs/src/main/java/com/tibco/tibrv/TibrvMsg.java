// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// A message: named fields, a send subject, a reply subject and, once sent certified, a sequence.
package com.tibco.tibrv;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class TibrvMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, Object> _fields = new LinkedHashMap<>();
    String _sendSubject;
    String _replySubject;
    long _sequence;
    transient TibrvCmTransport _origin;

    public TibrvMsg() {
    }

    /** The field's value, or null when the message has no such field. */
    public Object get(String name) {
        return _fields.get(name);
    }

    /** The field as a long; defaultValue when the message has no such field. */
    public long getAsLong(String name, int defaultValue) {
        Object value = _fields.get(name);
        if (value == null)
            return defaultValue;
        if (value instanceof Number)
            return ((Number) value).longValue();
        return Long.parseLong(value.toString().trim());
    }

    public String getReplySubject() {
        return _replySubject;
    }

    public void setReplySubject(String subject) {
        _replySubject = subject;
    }

    public void setSendSubject(String subject) {
        _sendSubject = subject;
    }

    /** Adds the field, or replaces the value of the field of that name. */
    public void update(String name, Object value) {
        if (name == null || value == null)
            throw new IllegalArgumentException("field name and value are required");
        _fields.put(name, value);
    }

    /** What travels on the bus: a copy, so later updates of the sent object do not reach it. */
    TibrvMsg copy() {
        TibrvMsg copy = new TibrvMsg();
        copy._fields.putAll(_fields);
        copy._sendSubject = _sendSubject;
        copy._replySubject = _replySubject;
        copy._sequence = _sequence;
        copy._origin = _origin;
        return copy;
    }

    public String toString() {
        return "{subject=" + _sendSubject + (_replySubject == null ? "" : " reply=" + _replySubject)
            + (_sequence == 0 ? "" : " seq=" + _sequence) + " " + _fields + "}";
    }
}
