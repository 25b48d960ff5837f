package app.markup;

/** Visits nodes; a node hands itself to it in {@link Node#accept(NodeVisitor)}. */
public interface NodeVisitor {
}
