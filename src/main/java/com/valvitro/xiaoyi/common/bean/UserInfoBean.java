/*
 * Gson target for the user reply: a status code and a data object with the id, nickname, avatar
 * and game list, where each game has a name, url and image. Gson fills the private fields by
 * reflection, so there are no setters. A key missing from the JSON leaves its object field null
 * and its number zero.
 */
package com.valvitro.xiaoyi.common.bean;

import java.util.List;

public class UserInfoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long userId;
        private String nickname;
        private String avatar;
        private List<GamesBean> games;

        public long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<GamesBean> getGames() {
            return games;
        }

        public static class GamesBean {
            private String name;
            private String url;
            private String image;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
