package com.talnora.fbcommunity.constant;

/**
 * Marks the community commands; they name their parameters themselves.
 */
public interface ParamsConstant {
}
