/*
 * Combines the business ad controller contract with IBookShelfDynamicLoadData and adds no members.
 */
package com.cyvetec.ad.controller.biz

import com.cyvetec.ad.controller.biz.loaddata.IBookShelfDynamicLoadData

interface IBookShelfDynamicAdController : IBizAdController, IBookShelfDynamicLoadData
