package com.dalveno.generic.dto;

public class BrareZaDocumentTypeDTO extends ApproveDTO {
}
