/*
 * NodeFactory that returns a new DividerNode, taking nothing from the context or scope.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.nodes.DividerNode;

public final class DividerMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        return new DividerNode();
    }
}
