/*
 * Holds one port name, fixed at construction, and a mutable selection flag that starts false.
 */
package com.taltator.flitrack.vts.models;

/** One port of the port-setting list: its name and whether the vehicle panel shows it. */
public class PortSettingModel {
    private final String portName;
    private boolean isSelect;

    public PortSettingModel(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException when the value unboxes
     * into the primitive field.
     */
    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }
}
