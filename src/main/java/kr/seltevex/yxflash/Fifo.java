package kr.seltevex.yxflash;

/**
 * Held by MediaPlayerApi as a field; nothing calls it.
 */
public class Fifo {
}
