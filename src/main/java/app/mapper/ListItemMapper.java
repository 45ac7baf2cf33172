/*
 * NodeFactory for list items. For bullet lists it returns a BulletItemNode with the nesting level
 * from the scope; for any other list it returns a TextNode holding the item's number prefix.
 */
package app.mapper;

import app.render.EvalScope;
import app.render.NodeContext;
import app.render.NodeFactory;

import app.attributes.ListAttributes;

import app.nodes.BulletItemNode;
import app.nodes.TextNode;

public final class ListItemMapper implements NodeFactory {
    @Override
    public final Object create(NodeContext nodeContext, EvalScope evalScope) {
        // Any other list type, including no type at all, takes the ordered path below.
        if (ListAttributes.ListType.BULLET == ListAttributes.LIST_TYPE.get(evalScope)) {
            return new BulletItemNode(nodeContext.nodeId, ListAttributes.BULLET_LEVEL.get(evalScope).intValue());
        }
        // Ordered items are prefixed with their number, a dot and a non-breaking space
        String sb = String.valueOf(ListAttributes.ITEM_NUMBER.get(evalScope)).concat(".\u00a0");
        return new TextNode(nodeContext.nodeId, sb);
    }
}
