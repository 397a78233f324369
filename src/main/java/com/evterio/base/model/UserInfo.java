/*
 * Fixes BaseBodyDataModel's type argument to the nested Data, so the type argument declared on the
 * superclass tells a JSON parser given UserInfo what to build for data. Data is a plain bean with
 * a getter and setter per field and no logic.
 */
package com.evterio.base.model;

/**
 * Answer of the login and registration calls: {code, message, data: the user}. The screens test
 * message against "处理成功".
 */
public class UserInfo extends BaseBodyDataModel<UserInfo.Data> {

    /**
     * The user as the backend sends it.
     */
    public static class Data {
        /**
         * The get_id and set_id names keep the bean property named "_id", matching the key this
         * field is named after.
         */
        private String _id;
        private String name;
        private String thumbnailUrl;
        private String phone;
        private String email;
        /**
         * Sex and birthday stay as text, and nothing here parses or checks them.
         */
        private String sex;
        private String birthday;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
