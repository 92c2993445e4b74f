/*
 * Two states, Normal and Edit, with no values or behaviour attached.
 */
package valneria.enums;

public enum EEditMode {
    Normal,
    Edit
}
