package com.dalveno.generic.response;

public class TransportModeListResponse extends BaseResponse {
}
