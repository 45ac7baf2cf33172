/*
 * NodeFactory that builds a QuoteNode keyed by the context's node id.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.nodes.QuoteNode;

public final class ParagraphMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        return new QuoteNode(nodeContext.nodeId);
    }
}
