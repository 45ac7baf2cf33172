/*
 * NodeFactory that builds a HeadingNode from the context's node id alone.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.nodes.HeadingNode;

public final class HeadingMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        return new HeadingNode(nodeContext.nodeId);
    }
}
