/*
 * Declares two sort-mode constants, Normal and Edit, and no other members.
 */
package valneria.enums;

public enum ESortMode {
    Normal,
    Edit
}
