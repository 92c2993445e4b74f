/*
 * Carries only the menu type that tells which drawer entry this is.
 */
package valneria.model;

import valneria.enums.EMenuType;

/** One entry of the home screen's drawer menu. */
public class DataExpandModel {
    public EMenuType menuType;
}
