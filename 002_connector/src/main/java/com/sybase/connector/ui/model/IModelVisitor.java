/*
 * Visitor over tree elements; ConnectionElement.accept dispatches to visitRepConnector, passing
 * the caller's data.
 */
package com.sybase.connector.ui.model;

/**
 * IModelVisitor iterator over viewtree.
 * 
 */
public interface IModelVisitor {
    public void visitTreeFolder(ProfileElement subject, Object data);
    public void visitRepConnector(ConnectionElement subject, Object data);
}
