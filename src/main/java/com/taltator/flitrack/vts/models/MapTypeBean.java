/*
 * Describes one selectable map together with the map types it can draw, and every field has a
 * setter. Only the id and the name carry explicit JSON keys. The default flag, the type list and
 * each type's selection flag bind to keys spelled exactly like their field names.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One map the login's "maps" list offers (its id: 1 is Google, anything else OSM; whether it is the user's
 * default) with the map types it can draw.
 */
public class MapTypeBean {
    @SerializedName("MAPID")
    private int mapId;
    @SerializedName("MAPNAME")
    private String mapName;
    /**
     * This field has no annotation, so Gson binds it only to a key named defaultMap. A missing key
     * leaves it false.
     */
    private boolean defaultMap;
    /**
     * The list starts empty, so getTypes returns a list rather than null when the key is absent.
     * setTypes replaces the whole list and stores a null argument as it is.
     */
    private List<TypesEntity> types = new ArrayList<>();

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public boolean isDefaultMap() {
        return defaultMap;
    }

    public void setDefaultMap(boolean defaultMap) {
        this.defaultMap = defaultMap;
    }

    public List<TypesEntity> getTypes() {
        return types;
    }

    public void setTypes(List<TypesEntity> types) {
        this.types = types;
    }

    /** A map type: its id (1 normal, 2 satellite, 3 terrain, 4 hybrid) and name. */
    public static class TypesEntity {
        private int typeId;
        private String typeName;
        private boolean isSelected;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
