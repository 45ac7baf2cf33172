/*
 * NodeFactory that returns a fresh LineBreakNode on every call, whatever the context or scope
 * hold.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.nodes.LineBreakNode;

public final class LineBreakMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        return new LineBreakNode();
    }
}
