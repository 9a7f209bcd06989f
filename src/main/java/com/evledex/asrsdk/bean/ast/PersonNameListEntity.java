/*
 * Holds a non-null list of person-name entities to read back unchanged; the constructor throws on
 * null through Kotlin's parameter check and stores the list as given.
 */
package com.evledex.asrsdk.bean.ast;

import com.evledex.asrsdk.bean.PersonNameEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PersonNameListEntity {
    private final List<PersonNameEntity> nameVos;

    public PersonNameListEntity(List<? extends PersonNameEntity> nameVos) {
        Intrinsics.checkNotNullParameter(nameVos, "nameVos");
        this.nameVos = (List<PersonNameEntity>) nameVos;
    }

    public final List<PersonNameEntity> getNameVos() {
        return nameVos;
    }
}
