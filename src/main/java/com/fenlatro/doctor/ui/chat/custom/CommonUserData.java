package com.fenlatro.doctor.ui.chat.custom;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The userData a chat message carries: who sent it (from), to whom (to) and the chat's type ("0"
 * doctor, "1" patient). A group's recipient id starts with "g".
 */
public class CommonUserData {

    private String type;
    private ToEntity to;
    private FromEntity from;

    public CommonUserData(String type, ToEntity to, FromEntity from) {
        this.type = type;
        this.to = to;
        this.from = from;
    }

    public ToEntity getTo() {
        return to;
    }

    public FromEntity getFrom() {
        return from;
    }

    public JsonObject toJson() {
        // Gson writes the private fields under their own names: type, to and from, with title
        // inside from. Renaming a field changes the JSON the message carries.
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    /**
     * One side of a chat; two sides are the same person when id and type match, whichever side
     * each stands for.
     */
    public static class ToEntity {
        private String id;
        private String type;
        private String name;
        private String uuid;

        public ToEntity(String id, String type, String name, String uuid) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.uuid = uuid;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getUuid() {
            return uuid;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ToEntity)) return false;
            ToEntity e = (ToEntity) o;
            // A null id never equals anything, not even the same object. Types match when both are
            // null or both are equal. name, uuid and title are ignored.
            return id != null && id.equals(e.id) && (type == null ? e.type == null : type.equals(e.type));
        }

        @Override
        public int hashCode() {
            // Hashes id only; this agrees with equals, since equal entities share an id.
            return id == null ? 0 : id.hashCode();
        }
    }

    /**
     * The sender, with the doctor's title besides.
     */
    public static class FromEntity extends ToEntity {
        private String title;

        public FromEntity(String id, String type, String name, String uuid, String title) {
            super(id, type, name, uuid);
            this.title = title;
        }
    }
}
