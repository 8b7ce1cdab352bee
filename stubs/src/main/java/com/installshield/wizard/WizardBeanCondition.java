// Stands in for the installer host's API (com.installshield): a condition deciding whether a bean runs.
package com.installshield.wizard;

/**
 * With evaluate 1 (the default) the condition holds when evaluateTrueCondition() is true; with
 * any other value it holds when evaluateTrueCondition() is false.
 */
public abstract class WizardBeanCondition {
    private int evaluate = 1;

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public abstract String describe();

    public abstract String defaultName();

    protected abstract boolean evaluateTrueCondition();

    /** Host: evaluates the condition once. */
    public boolean isTrue() {
        boolean result = evaluateTrueCondition();
        return evaluate == 1 ? result : !result;
    }
}
