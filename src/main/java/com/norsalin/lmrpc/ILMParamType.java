package com.norsalin.lmrpc;

/**
 * Marker interface for all parameter types.
 * @see LMParamByte
 * @see LMParamCustom
 * @see LMParamList
 */
public interface ILMParamType
{
}
