/*
 * Builds one option entry as a label and a list of selectable properties. Each property pairs a
 * localized string from BPrint.context with a code such as "0", "1" or "2". The constructor fills
 * the list by type, reads the option's state and default from the attached Permesso, and checks
 * the property whose code equals that default. A NEGA state forces the default to "0". Callers can
 * later read or replace the checked property, and equality ignores it.
 */
package it.obrebex.mobile.printinghub.model;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PermissionItem implements Serializable {

    private TypeOfData typeOfData;
    private List<PermissionProperty> permissionProperties;
    private String permissionLabelName;
    private String defaultValue;

    private PermissionProperty checkedPermissionProperty;


    /**
     * Java serialization skips this transient field, so a deserialized item has a null permesso
     * until it is reassigned. getCurrentState and getCurrentDefault dereference it for every type
     * but DUMMY.
     */
    public transient Permesso permesso;

    /**
     * BPrint.context must be set first, because every label comes from its string resources.
     * Example: COLORE with state NEGA gets default "0", so the property_bianco_e_nero entry starts
     * checked.
     */
    public PermissionItem(TypeOfData typeOfData, Permesso permesso) {
        this.permesso = permesso;
        this.typeOfData = typeOfData;
        permissionProperties = new ArrayList<>();

        switch (typeOfData) {
            case COLORE:
                permissionLabelName = BPrint.context.getString(R.string.label_colore);
                permissionProperties.add(new PermissionProperty(BPrint.context.getString(R.string.property_bianco_e_nero),
                        "0"));
                permissionProperties.add(new PermissionProperty(BPrint.context.getString(R.string.property_colore),
                        "1"));
                break;

            case FRONTERETRO:
                permissionLabelName = BPrint.context.getString(R.string.label_fronte_restro);
                permissionProperties.add(new PermissionProperty(
                        BPrint.context.getString(R.string.property_fronte_retro_no),"0"
                ));
                permissionProperties.add(new PermissionProperty(
                        BPrint.context.getString(R.string.property_fronte_retro_lato_lungo),"1"
                ));
                permissionProperties.add(new PermissionProperty(
                        BPrint.context.getString(R.string.property_fronte_retro_lato_corto),"2"
                ));
                break;
            case ORIENTAMENTO:
                // ORIENTAMENTO lists code "1" before "0", so position does not follow code order;
                // the starting selection is found by code, not index.
                permissionLabelName = BPrint.context.getString(R.string.laberl_orientamento);
                permissionProperties.add(new PermissionProperty(
                        BPrint.context.getString(R.string.property_orizzontale),"1"
                ));
                permissionProperties.add(new PermissionProperty(
                        BPrint.context.getString(R.string.property_verticale),"0"
                ));
                break;
            case BOZZA:
                permissionLabelName = BPrint.context.getString(R.string.label_bozza);
                permissionProperties.add(new PermissionProperty(BPrint.context.getString(R.string.property_no),"0"));
                permissionProperties.add(new PermissionProperty(BPrint.context.getString(R.string.property_si),"1"));

        }

        // Order matters: the list must be complete before the default is matched against it.
        defaultValue = getCurrentDefault();
        setStarterPropertyChecked();
    }



    /**
     * Checks the first property whose code equals defaultValue. A null or unknown default, or
     * DUMMY's empty list, leaves the selection null.
     */
    private void setStarterPropertyChecked() {
        for (PermissionProperty permissionProperty : permissionProperties) {
            if (permissionProperty.getValue().equals(defaultValue)) {
                setCheckedPermissionProperty(permissionProperty);
                break;
            }
        }
    }



    /**
     * Compares against the displayed, localized name, so the text must equal the resource string
     * exactly. The first match wins, and the result is null if none matches.
     */
    public PermissionProperty searchPermissionPropertyByText(String text) {
        for (PermissionProperty permissionProperty : permissionProperties) {
            if (permissionProperty.getPropertyName().equals(text)) {
                return permissionProperty;
            }
        }
        return null;
    }

    /**
     * DUMMY has no case here, so it falls through to CONSENTI.
     */
    public Permesso.State getCurrentState() {
        switch (typeOfData) {
            case BOZZA:
                return permesso.getBozzaState();
            case FRONTERETRO:
                return permesso.getFronteRetroState();
            case ORIENTAMENTO:
                return permesso.getOrientamentoState();
            case COLORE:
                return permesso.getColorState();
        }
        return Permesso.State.CONSENTI;
    }

    /**
     * NEGA overrides Permesso's default with "0"; otherwise the type's stored default is returned
     * as is. Example: FRONTERETRO allowed with default "2" makes the
     * property_fronte_retro_lato_corto entry start checked.
     */
    public String getCurrentDefault() {
        if (Permesso.State.NEGA == getCurrentState()) {
            return "0";
        }

        switch (typeOfData) {
            case BOZZA:
                return permesso.getBozzaDefault();
            case FRONTERETRO:
                return permesso.getFronteRetroDefault();
            case ORIENTAMENTO:
                return permesso.getOrientamentoDefault();
            case COLORE:
                return permesso.getColoreDefault();

        }
        return "0";
    }

    public void setCheckedPermissionProperty(PermissionProperty checkedPermissionProperty) {
        this.checkedPermissionProperty = checkedPermissionProperty;
    }

    public PermissionProperty getCheckedPermissionProperty() {
        return checkedPermissionProperty;
    }

    public String getPermissionLabelName() {
        return permissionLabelName;
    }

    public void setPermissionLabelName(String permissionLabelName) {
        this.permissionLabelName = permissionLabelName;
    }

    public List<PermissionProperty> getProperties() {
        return permissionProperties;
    }

    /**
     * Swaps the list without recomputing the checked property, which may then point at an object
     * outside the new list.
     */
    public void setChildDataItems(List<PermissionProperty> permissionProperties) {
        this.permissionProperties = permissionProperties;
    }

    public TypeOfData getTypeOfData() {
        return typeOfData;
    }

    public void setTypeOfData(TypeOfData typeOfData) {
        this.typeOfData = typeOfData;
    }

    public boolean isDummyItem() {
        return typeOfData.equals(TypeOfData.DUMMY);
    }


    /**
     * Uses defaultValue, label and type only; permesso and the checked property are ignored, so
     * items with different selections compare equal. Changing the label through its setter changes
     * the hash, so avoid doing that while the item sits in a hash-based set or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PermissionItem)) return false;
        PermissionItem that = (PermissionItem) o;
        return Objects.equals(defaultValue, that.defaultValue) &&
                Objects.equals(getPermissionLabelName(), that.getPermissionLabelName()) &&
                getTypeOfData() == that.getTypeOfData();
    }

    @Override
    public int hashCode() {

        return Objects.hash(defaultValue, getPermissionLabelName(), getTypeOfData());
    }

    public enum TypeOfData {
        COLORE, FRONTERETRO, ORIENTAMENTO, BOZZA, DUMMY
    }
}
