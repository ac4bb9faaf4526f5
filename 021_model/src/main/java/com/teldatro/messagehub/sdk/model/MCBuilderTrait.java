/*
 * Fluent builder contract for message-center fields: title and content (from text plus a
 * ParamContext or from the context alone), picture, reference id, JSON data, hidden flag, group
 * id, and tag code and name; each call returns the builder of type T.
 */
package com.teldatro.messagehub.sdk.model;

public interface MCBuilderTrait<T> {

    T mcTitle(String mcTitle, ParamContext paramContext);

    T mcTitle(ParamContext paramContext);

    T mcContent(String mcContent, ParamContext paramContext);

    T mcPic(String mcPic);

    T mcContent(ParamContext paramContext);

    T mcRefId(String mcRefId);

    T mcJsonData(String mcJsonData);

    T mcHidden(boolean mcHidden);

    T mcGroupId(Integer mcGroupId);

    /**
     * The deprecated setters below are still part of the contract, so every implementing builder
     * must still provide them.
     */
    @Deprecated
    T mcCategory(String mcCategory);

    @Deprecated
    T mcObjectType(String mcObjectType);

    @Deprecated
    T mcObjectId(Long mcObjectId);

    @Deprecated
    T mcObjectIds(String mcObjectIds);

    @Deprecated
    T mcSubId(Long mcSubId);

    @Deprecated
    T mcI18nKey(String mcI18nKey);

    @Deprecated
    T mcI18nParam(String mcI18nParam);

    @Deprecated
    T mcDescription(String mcDescription);

    T mcTagCode(String mcTagCode);

    T mcTagName(String mcTagName);
}
