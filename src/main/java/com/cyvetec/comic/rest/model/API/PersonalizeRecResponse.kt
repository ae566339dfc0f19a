package com.cyvetec.comic.rest.model.API

import com.cyvetec.library.net.model.BaseModel

/**
 * Personalized recommendations; a Card is one recommended item the feedback view acts on.
 */
class PersonalizeRecResponse : BaseModel() {
    /**
     * This class has no fields, so Gson fills nothing into it.
     */
    class Card
}
