package app.markup;

/** Rewrites nodes; a node hands itself to it in {@link Node#transform(NodeTransformer)}. */
public interface NodeTransformer {
}
