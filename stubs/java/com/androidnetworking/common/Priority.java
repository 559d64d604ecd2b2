// Stand-in for Fast Android Networking (not on Maven Central): the request priority the app passes
// (only HIGH is used). This stand-in runs every request alike, so the priority is only recorded.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
