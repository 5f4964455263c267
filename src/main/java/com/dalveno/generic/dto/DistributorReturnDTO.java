/*
 * Declares no members of its own, so its JSON shape is whatever DalleVikDTO defines.
 */
package com.dalveno.generic.dto;

public class DistributorReturnDTO extends DalleVikDTO {
}
