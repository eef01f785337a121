/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.zenritec.horoscope.entity.data;

public class LoginInvalidEvent {
}
