package com.sybase.sis.util.swing;

import com.installshield.wizard.awt.AWTWizardUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: HelpNavBar.java</p>
 *
 * <p>Description: A navigation bar providing an alternative to the standard WizardUI buttons.
 * This navigation bar provides four standard buttons: Cancel, Back, Next and Help.
 * Button labels and mnemonics are read from a resource bundle.</p>
 */
public class HelpNavBar
    extends JPanel
    implements AWTWizardUI.NavigationController, ActionListener {
    /**
     * Creates a new <code>HelpNavBar</code>
     */
    public HelpNavBar() {
        super();
        initComponents();

        _cancel.addActionListener(this);
        _next.addActionListener(this);
        _help.addActionListener(this);
        _back.addActionListener(this);

        // Keeps the size of whichever button first exceeds the current maximum in either width or
        // height, so the result is one button's size, not a per-axis maximum.
        Dimension maxSize = new Dimension(0, 0);
        JButton[] buttons = new JButton[] {
            _cancel, _next, _help, _back};

        for (int i = 0; i < buttons.length; i++) {
            Dimension size = buttons[i].getPreferredSize();

            if (size.width > maxSize.width || size.height > maxSize.height) {
                maxSize = size;
            }
        }

        // Makes all four buttons the same size so they line up regardless of label length.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setPreferredSize(maxSize);
            buttons[i].setMaximumSize(maxSize);
            // setMaximumSize is called twice here, so the minimum size is never set.
            buttons[i].setMaximumSize(maxSize);
            
        }
    } 

    /**
     * Initializes the layout of the nav bar
     */
    private void initComponents() {
        _leftSpacer = new JPanel();
        _buttonPanel = new JPanel();
        _cancel = new JButton();
        _helpBackSpacer = new JPanel();
        _back = new JButton();
        _next = new JButton();
        _help = new JButton();
        _nextCancelSpacer = new JPanel();
        _imagePanel = new JPanel();
        _imageLabel = new JLabel();

        setLayout(new GridBagLayout());
        setAlignmentX(0.0F);
        setOpaque(false);

        GridBagConstraints gridBagConstraints;

        _leftSpacer.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        // Column 1 takes all extra width, pushing the button panel right; the logo sits in column
        // 0 and the button panel in column 2.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;

        add(_leftSpacer, gridBagConstraints);

        _buttonPanel.setLayout(new GridBagLayout());
        _buttonPanel.setOpaque(false);

        // Each mnemonic resource must be non-empty, or charAt(0) throws while the bar is being
        // built.
        _cancel.setMnemonic(RB.getString("cancelMnemonic").charAt(0));
        _cancel.setText(RB.getString("cancel"));

        gridBagConstraints = new GridBagConstraints();
        // Button order left to right: help (0), spacer (1), back (2), next (3), spacer (4), cancel
        // (5).
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0D;

        _buttonPanel.add(_cancel, gridBagConstraints);

        _helpBackSpacer.setMinimumSize(new Dimension(40, 10));
        _helpBackSpacer.setPreferredSize(new Dimension(40, 10));
        _helpBackSpacer.setOpaque(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;

        _buttonPanel.add(_helpBackSpacer, gridBagConstraints);

        _back.setMnemonic(RB.getString("backMnemonic").charAt(0));
        _back.setText(RB.getString("back"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0D;

        _buttonPanel.add(_back, gridBagConstraints);

        _next.setMnemonic(RB.getString("nextMnemonic").charAt(0));
        _next.setText(RB.getString("next"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0D;

        _buttonPanel.add(_next, gridBagConstraints);

        _help.setMnemonic(RB.getString("helpMnemonic").charAt(0));
        _help.setText(RB.getString("help"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0D;

        _buttonPanel.add(_help, gridBagConstraints);

        _nextCancelSpacer.setMaximumSize(new Dimension(40, 10));
        _nextCancelSpacer.setMinimumSize(new Dimension(40, 10));
        _nextCancelSpacer.setPreferredSize(new Dimension(40, 10));
        _nextCancelSpacer.setOpaque(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;

        _buttonPanel.add(_nextCancelSpacer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0D;

        add(_buttonPanel, gridBagConstraints);

        _imagePanel.setLayout(new GridLayout(1, 0));

        _imagePanel.setMaximumSize(ICON_DIMENSION);
        _imagePanel.setMinimumSize(ICON_DIMENSION);
        _imagePanel.setPreferredSize(ICON_DIMENSION);
        _imagePanel.setOpaque(false);

        // getResource returns null if the image is missing from the classpath.
        _imageLabel.setIcon(
            new ImageIcon(
                getClass().getResource("/com/sybase/sis/util/swing/SybaseLogo.gif")));
        _imagePanel.add(_imageLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        add(_imagePanel, gridBagConstraints);

    } 

    /**
     *  Adds an actionListener to the nav bar.
     */
    public void addActionListener(ActionListener l) {
        _listeners.addElement(l);
    } 

    /**
     * Returns the back button so it can be configured
     */
    public Component back() {
        return _back;
    }

    /**
     * Returns the cancel button so it can be configured
     */
    public Component cancel() {
        return _cancel;
    }

    /**
     * Gets the cancel type of the page
     */
    public int getCancelType() {
        return _cancelType;
    } 

    /**
     * Returns the component that navigationController controls
     */
    public Component getComponent() {
        return this;
    } 

    /**
     * Adds an validate listener to the nav bar.
     */
    public void addValidateListener(ValidateListener v) {
        _validateListeners.addElement(v);
    }

    /**
     * Returns the next button so it can be configured
     */
    public Component next() {
        return _next;
    }

    /**
     * Returns the help button so it can be configured
     */
    public Component help() {
        return _help;
    } 

    /**
     * Removes the given ActionListener from the list.
     */
    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    /**
     * Sets the cancel type to the navigation bar.
     */
    public void setCancelType(int cancelType) {
        _cancelType = cancelType;

        // Type 2 relabels Cancel as Finish. Other values leave the current label, so going back
        // from 2 keeps "Finish".
        if (_cancelType == 2) {
            _cancel.setText(RB.getString("finish"));
            _cancel.setMnemonic(RB.getString("finishMnemonic").charAt(0));
        }

        /* Tell the validate listeners it is time to get to work */
        for (ValidateListener l : (Vector<ValidateListener>) _validateListeners) {
            l.workIt();
        } 

    } 

    /**
     * Handle event when a button is pressed
     */
    public void actionPerformed(ActionEvent e) {
        if (_listeners.size() > 0) {
            // Listeners are called from a copy of the list, so a listener that is added or removed
            // during the callback takes effect from the next event, and each entry runs once.
            Vector copy = (Vector) _listeners.clone();
            for (int i = 0; i < copy.size(); i++) {
                ((ActionListener) copy.elementAt(i)).actionPerformed(e);
            } 
        } 

    } 
  
    

  

    /**
     * A listener that runs when the cancel type of the navigation bar is
     * changed.
     *
     * <p>To use this listener it should be added to the
     * navigation bar.</p>
     */
    public abstract static class ValidateListener {

        /**
         * Run this method when the validateListener chooses
         */
        public abstract void workIt();
    } 

    /**
     * Fixed logo area in pixels, width 105, height 29.
     */
    public static final Dimension ICON_DIMENSION = new Dimension(105, 29);

    private static ResourceBundle RB =
        ResourceBundle.getBundle("com/sybase/sis/util/swing/HelpNavBarResource");

    protected Vector _validateListeners = new Vector();

    private int _cancelType = 1;
  
    protected Vector _listeners = new Vector();
    private JButton _back;
    private JPanel _buttonPanel;
    private JButton _cancel;
    private JButton _help;
    private JPanel _helpBackSpacer;
    private JLabel _imageLabel;
    private JPanel _imagePanel;
    private JPanel _leftSpacer;
    private JButton _next;
    private JPanel _nextCancelSpacer;

    /**
     * For testing purposes
     */
    public static void main(String[] args) {
        HelpNavBar nav = new HelpNavBar();

        JFrame f = new JFrame();
        

        f.getContentPane().add(nav);
        // Opens a test window for the bar, sized to it, and prints one label from the bundle.
        f.pack();
        f.show();
        System.out.println(RB.getString("next"));

    } 
}
