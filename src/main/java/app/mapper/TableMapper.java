/*
 * NodeFactory that builds a TableNode keyed by the context's node id.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.nodes.TableNode;

public final class TableMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        return new TableNode(nodeContext.nodeId);
    }
}
