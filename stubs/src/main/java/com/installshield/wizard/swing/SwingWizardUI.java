// Stands in for the installer host's API (com.installshield): the Swing wizard window.
package com.installshield.wizard.swing;

import com.installshield.util.OperationRejectedException;
import com.installshield.util.UserInputRequest;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * One frame: the panel's description on top, its page in the middle and the navigation bar given
 * to the constructor at the bottom. A panel's page is its <Panel>SwingImpl view, an
 * ExtendedWizardPanel's content pane, else its description. A long action shows its progress;
 * Cancel then suspends it and asks whether to stop.
 */
public class SwingWizardUI extends AWTWizardUI {
    private final NavigationController navigation;
    private final BlockingQueue<Integer> moves = new LinkedBlockingQueue<Integer>();
    private final Map<WizardPanel, DefaultSwingWizardPanelImpl> views = new HashMap<WizardPanel, DefaultSwingWizardPanelImpl>();
    private volatile CancelableWizardAction running;
    private String title = "";
    private JFrame frame;
    private JLabel heading;
    private JPanel page;

    public SwingWizardUI(NavigationController navigation) {
        this.navigation = navigation;
        navigation.addActionListener(this::navigate);
    }

    public NavigationController getNavigationController() {
        return navigation;
    }

    public void setWaitCursor() {
        onEdt(() -> frame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)));
    }

    public void setDefaultCursor() {
        onEdt(() -> frame().setCursor(Cursor.getDefaultCursor()));
    }

    public void displayUserMessage(String title, String message, int type) {
        int kind = type == 4 ? JOptionPane.ERROR_MESSAGE : type == 3 ? JOptionPane.WARNING_MESSAGE
                : JOptionPane.INFORMATION_MESSAGE;
        onEdt(() -> JOptionPane.showMessageDialog(frame(), message, title, kind));
    }

    /** A closed dialog answers "", which matches no option. */
    public UserInputRequest userInputRequested(UserInputRequest request) {
        Object[] options = request.getOptions();
        int kind = request.getMessageType() == 4 ? JOptionPane.ERROR_MESSAGE
                : request.getMessageType() == 3 ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE;
        int[] chosen = new int[1];
        onEdt(() -> chosen[0] = JOptionPane.showOptionDialog(frame(), request.getMessage(), request.getTitle(),
                JOptionPane.DEFAULT_OPTION, kind, null, options, request.getDefaultOption()));
        request.setResponse(chosen[0] >= 0 && options != null && chosen[0] < options.length ? options[chosen[0]] : "");
        return request;
    }

    public int showPanel(WizardPanel panel, WizardBeanEvent event) {
        moves.clear();
        DefaultSwingWizardPanelImpl view = panel instanceof ExtendedWizardPanel ? null : view(panel);
        onEdt(() -> {
            Component c;
            if (panel instanceof ExtendedWizardPanel) {
                c = ((ExtendedWizardPanel) panel).getUIComponent(event);
            } else if (view != null) {
                if (!views.containsKey(panel)) {
                    views.put(panel, view);
                    view.initialize(event);
                }
                view.entering(event);
                c = view.getContentPane();
            } else {
                c = new JLabel();
            }
            show(panel.resolveString(panel.getDescription()), c);
        });
        panel.entered(event);
        if (view != null) {
            onEdt(() -> view.entered(event));
        }
        int move;
        try {
            move = moves.take().intValue();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            move = CANCEL;
        }
        if (view != null) {
            onEdt(() -> view.exiting(event));
        }
        return move;
    }

    /** The panel's <Panel>SwingImpl view (made once), or null. */
    private DefaultSwingWizardPanelImpl view(WizardPanel panel) {
        DefaultSwingWizardPanelImpl view = views.get(panel);
        if (view != null) {
            return view;
        }
        try {
            Class<?> c = Class.forName(panel.getClass().getName() + "SwingImpl", true, panel.getClass().getClassLoader());
            view = (DefaultSwingWizardPanelImpl) c.getDeclaredConstructor().newInstance();
            view.setPanel(panel);
            return view;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            panel.logEvent(this, "err", e);
            return null;
        }
    }

    public void runAction(WizardAction action, WizardBeanEvent event) {
        if (!(action instanceof CancelableWizardAction)) {
            action.execute(event);
            return;
        }
        CancelableWizardAction cancelable = (CancelableWizardAction) action;
        JProgressBar bar = new JProgressBar(0, 100);
        JLabel status = new JLabel(" ");
        Runnable observer = () -> SwingUtilities.invokeLater(() -> {
            bar.setValue(Math.min(100, cancelable.getState().getPercentComplete()));
            status.setText(cancelable.getState().getStatusDescription());
        });
        onEdt(() -> {
            JPanel p = new JPanel(new BorderLayout(0, 10));
            p.add(status, BorderLayout.NORTH);
            p.add(bar, BorderLayout.CENTER);
            show(" ", p);
            navigation.next().setEnabled(false);
            navigation.back().setEnabled(false);
            navigation.cancel().setEnabled(cancelable.isCancelable());
        });
        cancelable.getState().addObserver(observer);
        running = cancelable;
        try {
            action.execute(event);
        } finally {
            running = null;
            cancelable.getState().removeObserver(observer);
            onEdt(() -> {
                navigation.next().setEnabled(true);
                navigation.back().setEnabled(true);
                navigation.cancel().setEnabled(true);
            });
        }
    }

    private void navigate(ActionEvent e) {
        Object source = e.getSource();
        CancelableWizardAction action = running;
        if (source == navigation.cancel() && action != null) {
            new Thread(() -> stop(action)).start();
        } else if (source == navigation.next()) {
            moves.offer(Integer.valueOf(NEXT));
        } else if (source == navigation.back()) {
            moves.offer(Integer.valueOf(BACK));
        } else if (source == navigation.cancel()) {
            moves.offer(Integer.valueOf(CANCEL));
        } else if (source == navigation.help()) {
            JOptionPane.showMessageDialog(frame(), heading.getText(), title, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** Suspends the action and asks; yes cancels it and ends the wizard, no resumes it. */
    private void stop(CancelableWizardAction action) {
        try {
            action.suspend();
        } catch (OperationRejectedException e) {
            return;
        }
        int[] answer = new int[1];
        onEdt(() -> answer[0] = JOptionPane.showConfirmDialog(frame(), "Stop?", title, JOptionPane.YES_NO_OPTION));
        if (answer[0] == JOptionPane.YES_OPTION) {
            try {
                action.cancel();
                action.getWizard().exit(Wizard.CANCELED);
                return;
            } catch (OperationRejectedException e) {
                action.logEvent(this, "wrn", e.getMessage());
            }
        }
        action.resume();
    }

    public void titleChanged(String title) {
        this.title = title;
        onEdt(() -> frame().setTitle(title));
    }

    public void finish() {
        onEdt(() -> {
            if (frame != null) {
                frame.dispose();
                frame = null;
            }
        });
    }

    private void show(String description, Component c) {
        frame();
        heading.setText(description);
        page.removeAll();
        page.add(c, BorderLayout.CENTER);
        page.revalidate();
        page.repaint();
    }

    private JFrame frame() {
        if (frame == null) {
            frame = new JFrame(title);
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    moves.offer(Integer.valueOf(CANCEL));
                }
            });
            heading = new JLabel(" ");
            page = new JPanel(new BorderLayout());
            JPanel root = new JPanel(new BorderLayout(0, 10));
            root.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            root.add(heading, BorderLayout.NORTH);
            root.add(page, BorderLayout.CENTER);
            root.add(navigation.getComponent(), BorderLayout.SOUTH);
            frame.setContentPane(root);
            frame.setSize(640, 480);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        }
        return frame;
    }

    private static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
        }
    }
}
