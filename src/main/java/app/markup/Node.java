/*
 * Abstract serializable tree node whose subclasses implement visitor and transformer hooks plus
 * indented text rendering, which toString reuses by rendering from indent zero.
 */
package app.markup;

import java.io.Serializable;

/**
 * Base type for all nodes.
 */
public abstract class Node implements Serializable {

    public abstract void accept(NodeVisitor visitor);

    public abstract void transform(NodeTransformer transformer);

    /** Debug print helper. */
    public abstract void appendTo(StringBuilder out, int indent);

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        appendTo(out, 0);
        return out.toString();
    }
}
