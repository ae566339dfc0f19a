/*
 * Declares no members, so implementing it adds no methods.
 */
package com.cyvetec.search.result.mixed.holder

interface ISearchPointRecTopicVHPresent {

}
