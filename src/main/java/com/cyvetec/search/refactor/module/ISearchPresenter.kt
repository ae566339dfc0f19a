/*
 * Empty marker interface used as the type for held presenters.
 */
package com.cyvetec.search.refactor.module

interface ISearchPresenter
