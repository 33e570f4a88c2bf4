/*
 * The constructor takes all eleven paths in one fixed order, and the no-argument constructor
 * leaves every field null. Only the documents directory can be replaced afterwards.
 */
package com.zalvimex.device;

/**
 *
 * The standard public directory names and the external storage path of the device.
 *
 */
class Directories {

    private String alarmsDir;
    private String dcimDir;
    private String documentsDir;
    private String downloadsDir;
    private String moviesDir;
    private String musicDir;
    private String notificationsDir;
    private String picturesDir;
    private String podcastsDir;
    private String ringtonesDir;
    private String externalStorageDir;

    Directories() {
    }

    /**
     * All arguments are positional strings, so swapping two of them still compiles; callers must
     * follow the field order exactly.
     */
    Directories(String alarmsDir,
                String dcimDir,
                String documentsDir,
                String downloadsDir,
                String moviesDir,
                String musicDir,
                String notificationsDir,
                String picturesDir,
                String podcastsDir,
                String ringtonesDir,
                String externalStorageDir) {
        this.alarmsDir = alarmsDir;
        this.dcimDir = dcimDir;
        this.documentsDir = documentsDir;
        this.downloadsDir = downloadsDir;
        this.moviesDir = moviesDir;
        this.musicDir = musicDir;
        this.notificationsDir = notificationsDir;
        this.picturesDir = picturesDir;
        this.podcastsDir = podcastsDir;
        this.ringtonesDir = ringtonesDir;
        this.externalStorageDir = externalStorageDir;
    }

    /**
     * Lets the documents path be filled or replaced after construction without rebuilding the
     * other ten.
     */
    void setDocumentsDir(String documentsDir) {
        this.documentsDir = documentsDir;
    }
}
