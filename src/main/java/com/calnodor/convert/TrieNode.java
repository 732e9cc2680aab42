/*
 * Node of Trie holding its character, a map of children by character, a terminal flag, an optional
 * value and its depth below the root.
 */
package com.calnodor.convert;

import java.util.HashMap;
import java.util.Map;

final public class TrieNode<T> {

    private char key;

    private Map<Character, TrieNode<T>> children;

    private boolean terminal;

    private T value;

    /**
     * Zero for a root; addChild sets each child to its parent's depth plus one, so depth equals
     * the length of the key path leading here.
     */
    private int depth = 0;

    public TrieNode(char key) {
        this.key = key;
        this.children = new HashMap<Character, TrieNode<T>>();
    }

    public final TrieNode<T> addChild(char key) {
        TrieNode<T> child = new TrieNode<T>(key);
        child.depth = this.depth + 1;
        // put replaces any existing child with the same character; Trie calls this only after
        // getChild returned null.
        this.children.put(key, child);
        return child;
    }

    public final void setValue(T value) {
        this.value = value;
    }

    public final void setTerminal(boolean b) {
        this.terminal = true;
    }

    public final boolean isTerminal() {
        return this.terminal;
    }

    public final TrieNode<T> getChild(char key) {
        return this.children.get(key);
    }

    public final T getValue() {
        return this.value;
    }

    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final String toString() {
        // Prints the key alone, or key:value when a value is set.
        StringBuilder sb = new StringBuilder().append(key);
        if (value != null) {
            sb.append(":").append(value);
        }
        return sb.toString();
    }
}
