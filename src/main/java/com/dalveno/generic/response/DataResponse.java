/*
 * Subclass of the empty BaseResponse that adds no fields, so Gson maps no keys into it.
 */
package com.dalveno.generic.response;

public class DataResponse extends BaseResponse {
}
