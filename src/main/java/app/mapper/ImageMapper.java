/*
 * NodeFactory that builds an ImageNode from the node id and the IMAGE_SIZE attribute resolved in
 * the scope. The value is unboxed to int, so the attribute must be present.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.attributes.ListAttributes;

import app.nodes.ImageNode;

public final class ImageMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        return new ImageNode(nodeContext.nodeId, ListAttributes.IMAGE_SIZE.get(evalScope).intValue());
    }
}
