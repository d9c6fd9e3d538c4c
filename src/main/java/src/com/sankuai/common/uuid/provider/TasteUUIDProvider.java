/*
 * Adds no members and inherits everything from MTCommonDataProvider as is.
 */
package com.sankuai.common.uuid.provider;

import com.sankuai.common.uuid.MTCommonDataProvider;

public class TasteUUIDProvider extends MTCommonDataProvider
{
}
