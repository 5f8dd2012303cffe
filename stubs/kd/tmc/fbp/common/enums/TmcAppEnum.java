/*
 * Stand-in for the suite library's app ids.
 */
package kd.tmc.fbp.common.enums;

public enum TmcAppEnum {

    IFM("ifm");

    private final String value;

    TmcAppEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
