package it.obrebex.mobile.printinghub.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * One value of a print option: the name shown and the value sent to the server.
 */
public class PermissionProperty implements Serializable {

    /**
     * The value a denied option is forced to (see PermissionItem.getCurrentDefault).
     */
    private static final String DEFAULT_VALUE = "0";

    /**
     * Both fields are Strings, so the class serializes as it is; a field of another type would
     * also have to be Serializable.
     */
    private String propertyName;
    private String value;

    public PermissionProperty(String propertyName, String value) {
        this.propertyName = propertyName;
        this.value = value;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getValue() {
        return value;
    }

    /**
     * True only for the exact value "0"; a null value is not default.
     */
    public boolean isDefaultProperty() {
        return DEFAULT_VALUE.equals(value);
    }

    /**
     * Equal when both name and value match, nulls included; hashCode uses the same two fields, so
     * the pair works as a hash key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PermissionProperty)) return false;
        PermissionProperty that = (PermissionProperty) o;
        return Objects.equals(propertyName, that.propertyName) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(propertyName, value);
    }
}
