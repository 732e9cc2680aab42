/*
 * Character trie mapping char-array keys to values. It is built from TrieNode children maps under
 * a root whose key is a space.
 */
package com.calnodor.convert;

final public class Trie<T> {
    private TrieNode<T> root;

    public Trie() {
        this.root = new TrieNode<T>(' ');
    }

    // Returns the deepest terminal node along the first letterMax keys; keyOffset is not used
    public final TrieNode<T> search(char[] keys, int keyOffset, int letterMax) {
        // Keeps the deepest terminal node seen, which gives the longest stored prefix. With "ab"
        // and "abcd" stored, searching "abcx" with letterMax 4 stops at x and returns the node for
        // b. It returns null if no prefix is stored.
        TrieNode<T> foundNode = null, node = root;
        for (int depth = 0; depth < letterMax; depth++) {
            node = node.getChild(keys[depth]);
            if (node == null) {
                break;
            } else if (node.isTerminal()) {
                foundNode = node;
            }

        }
        return foundNode;
    }

    /**
     * Walks the key, creating missing nodes, then marks the last node terminal. An empty key is
     * ignored, and inserting a key again replaces its value.
     */
    public final void insert(char[] keys, T value) {
        if (keys.length > 0) {
            TrieNode<T> node = root;
            for (int i = 0; i < keys.length; i++) {
                TrieNode<T> child = node.getChild(keys[i]);
                if (child == null) {
                    node = node.addChild(keys[i]);
                } else {
                    node = child;
                }
            }
            node.setTerminal(true);
            node.setValue(value);
        }
    }
}
