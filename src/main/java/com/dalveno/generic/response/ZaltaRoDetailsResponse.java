package com.dalveno.generic.response;

public class ZaltaRoDetailsResponse extends BaseResponse {
}
