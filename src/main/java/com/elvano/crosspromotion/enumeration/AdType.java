/*
 * Ad kinds. error is the value AdDataStruc.reset assigns, and it stands for a type not recognised.
 */
package com.elvano.crosspromotion.enumeration;

/**
 * 广告类型 error为无法识别的类型
 */
public enum AdType {
	error, Image, Video, TaskImage
}
