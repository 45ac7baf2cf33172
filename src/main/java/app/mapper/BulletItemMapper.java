/*
 * NodeFactory that builds a ParagraphNode carrying only the context's node id.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.nodes.ParagraphNode;

public final class BulletItemMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        return new ParagraphNode(nodeContext.nodeId);
    }
}
