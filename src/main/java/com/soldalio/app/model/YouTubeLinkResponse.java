/*
 * Gson-mapped video list reply. It holds a status string and a list of nested Video entries, and
 * each entry carries a title, a YouTube URL and a thumbnail, matched by JSON key.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YouTubeLinkResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("videos")
    public List<Video> videos;

    public static class Video {
        @SerializedName("title")
        public String title;

        @SerializedName("youtube_url")
        public String youtubeUrl;

        @SerializedName("thumbnail")
        public String thumbnail;
    }
}
