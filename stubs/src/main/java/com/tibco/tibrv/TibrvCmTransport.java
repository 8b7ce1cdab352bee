// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// Certified delivery: each message sent gets the next sequence number; it stays in the ledger
// until every certified listener it was meant for (pre-registered, or allowed and listening)
// confirms it. The ledger file (when named) holds the last number and the unconfirmed messages;
// they are sent again to a listener that comes back and asks for old messages.
package com.tibco.tibrv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TibrvCmTransport extends TibrvTransport {
    private final TibrvRvdTransport _rvd;
    final String _name;
    final boolean _requestOld;
    private final File _ledger;
    private double _timeLimit = 0;
    private final Set<String> _allowed = new HashSet<>();
    private final List<String[]> _preRegistered = new ArrayList<>();
    private long _lastSequence = 0;
    private LinkedHashMap<Long, Pending> _unconfirmed = new LinkedHashMap<>();

    private static class Pending implements Serializable {
        private static final long serialVersionUID = 1L;
        TibrvMsg msg;
        Set<String> listeners;
        long sentAt;
    }

    /** ledgerName null: the ledger lives in memory only. */
    public TibrvCmTransport(TibrvRvdTransport rvd, String cmName, boolean requestOld, String ledgerName, boolean syncLedger, String relayAgent) {
        super();
        if (rvd == null || !rvd.isValid() || cmName == null || cmName.equals(""))
            throw new IllegalArgumentException("an open transport and a name are required");
        _rvd = rvd;
        _name = cmName;
        _requestOld = requestOld;
        // syncLedger and relayAgent are ignored: every change is written to the ledger file at
        // once, where Rendezvous writes the ledger asynchronously when syncLedger is false.
        _ledger = ledgerName == null ? null : new File(ledgerName);
        if (_ledger != null && _ledger.length() > 0)
            load();
        else
            save();
        synchronized (_certified) {
            _certified.add(this);
        }
        for (TibrvListener listener : listeners(busKey()))
            if (listener instanceof TibrvCmListener)
                resend((TibrvCmListener) listener);
    }

    /** Seconds an unconfirmed message is kept; 0 keeps it until confirmed. */
    public void setDefaultTimeLimit(double seconds) {
        if (seconds < 0)
            throw new IllegalArgumentException("time limit below 0");
        _timeLimit = seconds;
    }

    /** Lets the certified listener of that name take part in certified delivery. */
    public synchronized void allowListener(String cmName) {
        _allowed.add(cmName);
    }

    /** Keeps messages on subject for the listener of that name even before it listens. */
    public synchronized void addListener(String cmName, String subject) {
        _allowed.add(cmName);
        _preRegistered.add(new String[] { cmName, subject });
    }

    public void send(TibrvMsg msg) {
        TibrvMsg wire;
        synchronized (this) {
            checkSend(msg);
            msg._sequence = ++_lastSequence;
            wire = msg.copy();
            wire._origin = this;
            Set<String> names = new HashSet<>();
            for (String[] entry : _preRegistered)
                if (TibrvListener.matches(entry[1], wire._sendSubject))
                    names.add(entry[0]);
            for (TibrvListener listener : listeners(busKey()))
                if (listener instanceof TibrvCmListener && _allowed.contains(((TibrvCmListener) listener).name())
                    && TibrvListener.matches(listener._subject, wire._sendSubject))
                    names.add(((TibrvCmListener) listener).name());
            if (!names.isEmpty()) {
                Pending pending = new Pending();
                pending.msg = wire;
                pending.listeners = names;
                pending.sentAt = System.currentTimeMillis();
                _unconfirmed.put(msg._sequence, pending);
            }
            save();
        }
        _rvd.publish(wire);
    }

    String busKey() {
        return _rvd.busKey();
    }

    /** Ends certified delivery on this transport; the ledger file stays as it is. */
    public void destroy() {
        synchronized (_certified) {
            _certified.remove(this);
        }
        super.destroy();
    }

    /** The listener confirmed the message: it leaves the ledger, and a delivery advisory goes out. */
    void confirm(long sequence, String cmName) {
        TibrvMsg advisory = new TibrvMsg();
        synchronized (this) {
            Pending pending = _unconfirmed.get(sequence);
            if (pending == null || !pending.listeners.remove(cmName))
                return;
            if (pending.listeners.isEmpty())
                _unconfirmed.remove(sequence);
            save();
            advisory.setSendSubject("_RV.INFO.RVCM.DELIVERY.CONFIRM." + pending.msg._sendSubject);
        }
        advisory.update("seqno", sequence);
        advisory.update("listener", cmName);
        if (_rvd.isValid())
            _rvd.publish(advisory);
    }

    /** Queues again for the listener what it has not confirmed (when it asks for old messages). */
    void resend(TibrvCmListener listener) {
        if (!((TibrvCmTransport) listener.getTransport())._requestOld || !isValid())
            return;
        List<TibrvMsg> again = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            // Expired messages leave the ledger only here, when a listener asks for old messages;
            // Rendezvous discards them once the time limit passes.
            boolean expired = _unconfirmed.values().removeIf(p -> _timeLimit > 0 && now - p.sentAt > _timeLimit * 1000);
            for (Pending pending : _unconfirmed.values())
                if (pending.listeners.contains(listener.name()) && TibrvListener.matches(listener._subject, pending.msg._sendSubject))
                    again.add(pending.msg.copy());
            if (expired)
                save();
        }
        for (TibrvMsg msg : again) {
            msg._origin = this;
            listener._queue.post(listener, msg);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(_ledger))) {
            _lastSequence = in.readLong();
            _unconfirmed = (LinkedHashMap<Long, Pending>) in.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            throw new IllegalStateException("cannot read ledger " + _ledger + ": " + ex, ex);
        }
    }

    private void save() {
        if (_ledger == null)
            return;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(_ledger))) {
            out.writeLong(_lastSequence);
            out.writeObject(_unconfirmed);
        } catch (IOException ex) {
            throw new IllegalStateException("cannot write ledger " + _ledger + ": " + ex, ex);
        }
    }
}
