/*
 * NodeFactory that builds a LinkNode from the node id, the LINK_TARGET attribute resolved in the
 * scope and the context's text style.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.attributes.ListAttributes;

import app.nodes.LinkNode;

public final class LinkMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        return new LinkNode(nodeContext.nodeId, ListAttributes.LINK_TARGET.get(evalScope), nodeContext.textStyle);
    }
}
