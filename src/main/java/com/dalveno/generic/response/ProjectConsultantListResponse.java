package com.dalveno.generic.response;

public class ProjectConsultantListResponse extends BaseResponse {
}
