// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// A publisher sends trees certified on its subject; pre-registered subscribers (certified
// listener names) get each message even if they listen later. sendWithReply answers with an
// MDataEvent when a listener replies, an MExceptionEvent when the send fails or no reply comes
// within the timeout (milliseconds; 0: no limit), to the given and the added event listeners.
package com.tibco.sdk.events;

import com.tibco.sdk.MException;
import com.tibco.sdk.MTree;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvQueue;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MPublisher {
    private static final AtomicLong _inboxes = new AtomicLong();
    private static final Timer _timer = new Timer("MPublisher timeouts", true);

    private final String _name;
    private final TibrvCmTransport _transport;
    private final TibrvQueue _queue;
    private final List<MEventListener> _listeners = new ArrayList<>();
    private final List<String> _subscribers = new ArrayList<>();
    private String _subject;
    private boolean _validate = false;

    public MPublisher(String name, TibrvCmTransport transport, TibrvQueue queue) {
        _name = name;
        _transport = transport;
        _queue = queue;
    }

    public synchronized void addListener(MEventListener listener) {
        if (!_listeners.contains(listener))
            _listeners.add(listener);
    }

    public synchronized void preRegisterListener(String subscriber) {
        _subscribers.add(subscriber);
        if (_subject != null)
            _transport.addListener(subscriber, _subject);
    }

    public synchronized void setSubjectName(String subject) {
        if (subject != null && !subject.equals(_subject))
            for (String subscriber : _subscribers)
                _transport.addListener(subscriber, subject);
        _subject = subject;
    }

    /** With validation on, a tree whose values cannot travel is refused. */
    public synchronized void validateMessage(boolean validate) {
        _validate = validate;
    }

    public void sendWithReply(MTree data, MEventListener listener, int timeout) throws MException {
        String subject;
        synchronized (this) {
            subject = _subject;
            if (subject == null || subject.equals(""))
                throw new MException("publisher " + _name + " has no subject");
            if (_validate)
                try (ObjectOutputStream out = new ObjectOutputStream(OutputStream.nullOutputStream())) {
                    out.writeObject(data);
                } catch (IOException ex) {
                    throw new MException("message does not validate: " + ex);
                }
        }
        AtomicBoolean answered = new AtomicBoolean(false);
        TibrvListener replies = null;
        try {
            String inbox = "_INBOX." + _name + "." + _inboxes.incrementAndGet();
            replies = new TibrvListener(_queue, (replyListener, reply) -> {
                replyListener.destroy();
                if (answered.compareAndSet(false, true))
                    answer(listener, new MDataEvent(reply));
            }, _transport, inbox, null);
            data.setSendSubject(subject);
            data.setReplySubject(inbox);
            _transport.send(data);
        } catch (RuntimeException ex) {
            if (replies != null)
                replies.destroy();
            answered.set(true);
            answer(listener, new MExceptionEvent("send on " + subject + " failed: " + ex.getMessage()));
            return;
        }
        TibrvListener waiting = replies;
        if (timeout > 0)
            _timer.schedule(new TimerTask() {
                public void run() {
                    if (answered.compareAndSet(false, true)) {
                        waiting.destroy();
                        answer(listener, new MExceptionEvent("no reply on " + subject + " within " + timeout + " ms"));
                    }
                }
            }, timeout);
    }

    private void answer(MEventListener listener, MEvent event) {
        Set<MEventListener> to = new LinkedHashSet<>();
        if (listener != null)
            to.add(listener);
        synchronized (this) {
            to.addAll(_listeners);
        }
        for (MEventListener each : to)
            each.onEvent(event);
    }
}
