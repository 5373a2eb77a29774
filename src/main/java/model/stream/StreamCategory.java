/*
 * Enumerates five stream categories: video, audio, API, VoIP and gaming.
 */
package model.stream;

public enum StreamCategory {
    VIDEO,
    AUDIO,
    API,
    VOIP,
    GAMING,

}
