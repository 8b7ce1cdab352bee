// Stands in for the installer host's API (com.installshield): a long action with progress, suspend and resume.
package com.installshield.wizard;

import com.installshield.util.OperationRejectedException;

public class CancelableWizardAction extends AsynchronousWizardAction {
    private final RunnableWizardBeanState state = new RunnableWizardBeanState();
    private boolean cancelable = true;
    private ProgressRenderer progressRenderer;

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setProgressRenderer(ProgressRenderer progressRenderer) {
        this.progressRenderer = progressRenderer;
    }

    public ProgressRenderer getProgressRendererImpl(Class type) {
        return progressRenderer;
    }

    public RunnableWizardBeanState getState() {
        return state;
    }

    /** Lets a suspended action go on. */
    public void cancel() throws OperationRejectedException {
        if (!cancelable) {
            throw new OperationRejectedException("not cancelable");
        }
        state.setSuspended(false);
    }

    public void suspend() throws OperationRejectedException {
        state.setSuspended(true);
    }

    public void resume() {
        state.setSuspended(false);
    }
}
